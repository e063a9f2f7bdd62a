#!/usr/bin/env bash
# Build step for the aars: unpacks each aar into target/aars/<artifact>, puts its classes (classes.jar and libs/*.jar) into
# target/classes, runs Debian's aapt over the app's res and each aar's res to generate R for the
# app and for each library with resources, and writes the resource table and the
# test_config.properties that Robolectric reads. Usage: aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for file in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$file" .aar)"
    [ -d "$dir" ] && [ "$dir" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
done

res_args=()
packages=()
for aar in "$target"/aars/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        packages+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
    fi
done

# The compile classpath as one line, for compiling single files with javac.
{ printf '%s' "$target/classes:"; tr ':' '\n' < "$target/cp-deps.txt" | grep -v '\.aar$' | paste -sd:; } > "$target/cp.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanroza.catelmanjoes
PROPS

