#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into
# target/classes, res and manifest into target/aar/NAME), then runs aapt once over the app's
# res and every AAR's res to make R (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
FRAMEWORK_RES="$1"
mkdir -p target/aar target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK_RES" -J target/generated-sources/r -F target/resources.ap_ \
    ${extra:+--extra-packages "$extra"}
