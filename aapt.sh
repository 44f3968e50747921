#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aars,
# puts their classes in target/classes, makes R and target/resources.ap_ with Debian's aapt, and
# writes the test config through which Robolectric finds the app.
set -euo pipefail
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syvemex.tyre
END
