#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) in generate-sources: unpacks the AARs that the dependency plugin
# copied, puts their classes on the class paths and makes R and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=()
unpack() { # unpack <aar folder> <class folder>
    mkdir -p "$2"
    for a in "$t/$1"/*.aar; do
        d=$t/aar-x/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && jar xf "$j")
        done
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
    done
}
unpack aar "$t/classes"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
# Test-scope AARs go on the test class path only, after the app's resources are made.
unpack aar-test "$t/test-classes"
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.admin.videodownloader
PROPS
