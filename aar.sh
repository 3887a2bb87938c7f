#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes into target/classes, their
# resources beside the app's, from which aapt makes R and the resource table target/app.ap_.
set -e
cd target
packages=
resources=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    [ ! -d "$dir/res" ] || resources="$resources -S $dir/res"
    packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $resources -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F app.ap_
