#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts each AAR dependency's classes on the class
# path, then runs Debian's aapt to make the R classes and the resource apk that Robolectric reads.
# Argument: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
framework=$1
rm -rf "$t/aar-x" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

res=(-S src/main/res)
packages=com.lanreza.feedbacksdk
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar-x/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$out" && jar xf "$jar")
        done
        rm -rf "$out/META-INF"
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            mkdir -p "$t/aar-res/$pkg"
            cp -r "$dir/res" "$t/aar-res/$pkg/res"
            # aapt 1 knows no <id name="x"/> (aapt2's form).
            find "$t/aar-res/$pkg/res" -path '*values*' -name '*.xml' \
                -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$t/aar-res/$pkg/res")
            packages=$packages:$pkg
        fi
    done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$packages"

# The sources hold com.lanreza.feedbacksdk.R$dimen as a class of its own.
perl -0pi -e 's/\n    public static final class dimen \{.*?\n    \}//s' \
    "$t/generated-sources/r/com/lanreza/feedbacksdk/R.java"

echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
