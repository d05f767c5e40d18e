#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: android-res.sh <project.basedir> <project.build.directory>
# Needs aapt + android-framework-res (apt-get install aapt android-framework-res) and a JDK (jar).
# Input : target/aar/{main,test}/*.aar (copied there by maven-dependency-plugin:copy-dependencies)
# Output: AAR classes in target/classes (main) and target/test-classes (test-only AARs),
#         target/generated-sources/r/**/R.java (app package + every library package with resources),
#         target/android/resources.ap_ (compiled resources, binary manifest and assets, for Robolectric)
set -euo pipefail
base=$1
target=$2
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. Unpack each AAR, then put its classes.jar and libs/*.jar into a class output folder.
extract_classes() {  # <folder of copied AARs> <destination>
  mkdir -p "$2"
  local aar jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}"; mkdir -p "${aar%.aar}"
    (cd "${aar%.aar}" && jar xf "$aar")
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract_classes "$target/aar/main" "$target/classes"
extract_classes "$target/aar/test" "$target/test-classes"

# 2. aapt v1 does not know AAPT2's short <id name="x"/>: rewrite it in the unpacked copies.
for f in "$target"/aar/main/*/res/values*/*.xml; do
  [ -f "$f" ] && sed -i -E 's#<id +name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$f"
done

# 3. aapt: the app's resources first (they win), then every library's as an overlay.
res_args=(-S "$base/src/main/res")
packages=()
for lib in "$target"/aar/main/*/; do
  has_res=false
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && has_res=true
  $has_res && res_args+=(-S "${lib%/}/res")
  if $has_res || [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/android"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" -A "$base/src/main/assets" -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$target/android/resources.ap_"
