#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks every AAR that
# target/aars.txt lists, puts its classes on the class path (target/classes), and has Debian's
# aapt make R for the app and every library package, and the resources apk that Robolectric loads.
# $1: framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

# The old support and arch AARs go first, so that androidx's copies of shared classes win.
aars=$(tr ':' '\n' < "$out/aars.txt" | awk '{ print ((/com\/android\/support|android\/arch/) ? 0 : 1) "\t" $0 }' | sort -s -k1,1 | cut -f2)

res=() packages=()
for aar in $aars; do
    dir="$out/aars/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    # Support and arch resources clash with androidx's; their R classes get androidx's ids.
    if [ -d "$dir/res" ] && [[ ! "$aar" =~ com/android/support|android/arch ]]; then
        res+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

root=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$root/$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.fensaro.cleantieprinter
EOF
