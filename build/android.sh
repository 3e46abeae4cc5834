#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support library AARs that Maven
# copied to target/aar, puts their classes on the class path, compiles the app's resources
# and assets with aapt into target/resources.ap_ and R.java, and tells Robolectric where they are.
# The .ap_ serves the tests alone, so the test assets (src/test/assets) go into it too.
# Usage: build/android.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES="$1"
T="$PWD/target"
GEN="$T/generated-sources/r"
rm -rf "$T/aar-unpacked" "$GEN"
mkdir -p "$T/aar-unpacked" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
packages=()
unpack() { # unpack <aar dir> <classes dir>
    local aar dir
    [ -d "$1" ] || return 0
    while IFS= read -r aar; do
        dir="$T/aar-unpacked/$(echo "${aar#$1/}" | tr '/' '_')"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
        if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done < <(find "$1" -name '*.aar' | sort)
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

extra="com.norrivik.lib"
for p in "${packages[@]}"; do extra="$extra:$p"; done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets -A src/test/assets \
    -I "$FRAMEWORK_RES" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.norrivik.quiz.cricket
PROPS
