#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), from the project folder:
#  1. stages src/main/java into target/staged/java, less the files build/excluded.txt names;
#  2. unpacks each AAR that dependency:copy-dependencies put under target/aars (classes.jar and
#     libs/*.jar into target/classes, test-only ones into target/test-classes);
#  3. compiles src/main/res with the AARs' res/ through Debian's aapt into R.java for com.rendatro,
#     each library package and each module package the code imports R from, and into
#     target/resources.ap_, the resource apk that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Module packages whose R the first commit imports (the app's resources serve them all).
MODULES="lib.player lib.videoview lib.features lib.downloader lib.app_common lib.app_rating lib.debug
lib.localization lib.theme lib.utils lib.news com.smart.tv.xbox.plus.free"

# 1. sources
rm -rf "$T/staged/java"
mkdir -p "$T/staged/java"
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's|^src/main/java/||' > "$T/excluded.list" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | grep -vxF -f "../../../$T/excluded.list" | xargs cp --parents -t "../../../$T/staged/java")

# 2. AARs
unjar() { # jar, destination: classes only; unzip exits 11 when nothing matched the exclusion
  unzip -qqo "$1" -x "META-INF/*" -d "$2" 2>/dev/null || [ $? -eq 11 ]
}
RES_ARGS=()
PACKAGES=()
for scope in main test; do
  dest="$T/classes"; [ $scope = test ] && dest="$T/test-classes"
  mkdir -p "$dest"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aars/unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" "$dest"
    for lib in "$dir"/libs/*.jar; do [ -e "$lib" ] && unjar "$lib" "$dest"; done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
      fi
    fi
  done
done

# 3. resources
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" $MODULES | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package com.rendatro --extra-packages "$EXTRA"
