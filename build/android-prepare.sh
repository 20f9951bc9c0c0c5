#!/usr/bin/env bash
# Prepares the Android side of the build: unpacks the libraries' AARs, links the app's and the libraries' res with
# Debian's aapt (R.java and resources.ap_), writes the library R classes, and copies the sources that compile.
# Usage: android-prepare.sh BASEDIR BUILDDIR APP_PACKAGE "EXCLUDES"
set -euo pipefail
base=$1; out=$2; pkg=$3; excludes=${4:-}
aars=$out/android/aars
fw=/usr/share/android-framework-res/framework-res.apk

# 1. Unpack the AARs (only when the list or the sanitizer changed).
stamp=$out/android/aars.stamp
want=$( (ls "$out/aar-files/main" "$out/aar-files/test"; md5sum "$base/build/sanitize-res.py") | md5sum | cut -d' ' -f1)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$want" ]; then
  rm -rf "$aars"; mkdir -p "$aars/main" "$aars/test"
  for f in "$out"/aar-files/main/*.aar; do unzip -qo "$f" -d "$aars/main/$(basename "$f" .aar)"; done
  for f in "$out"/aar-files/test/*.aar; do
    [ -f "$out/aar-files/main/$(basename "$f")" ] || unzip -qo "$f" -d "$aars/test/$(basename "$f" .aar)"
  done
  python3 "$base/build/sanitize-res.py" "$aars/main" "$fw"
  mkdir -p "$out/classes" "$out/test-classes"
  for kind in main test; do
    dest=$out/classes; [ $kind = test ] && dest=$out/test-classes
    for d in "$aars/$kind"/*/; do
      for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$dest"; done
    done
  done
  rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
  echo "$want" > "$stamp"
fi

# 2. aapt: the app's res first, then every library's.
gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$base/src/main/res")
for d in "$aars"/main/*/; do [ -d "$d/res" ] && args+=(-S "$d/res"); done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" --output-text-symbols "$out/android" -F "$out/android/resources.ap_" 2>&1 \
  | grep -v "character_counter_pattern\|has no default translation" || true
[ -f "$out/android/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
rjava=$gen/${pkg//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$rjava"
types=$(grep -o 'public static class [a-z_]*' "$rjava" | awk '{print $4}')
for m in "$aars"/main/*/AndroidManifest.xml; do
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [ -z "$p" ] || [ "$p" = "$pkg" ] || [ -f "$gen/${p//.//}/R.java" ] && continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $pkg.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# 3. Robolectric's view of the app.
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
{ echo "android_resource_apk=$out/android/resources.ap_"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_custom_package=$pkg"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"; } > "$cfg/test_config.properties"

# 4. The sources both compilers take: src/main/java and stubs/, less the exclude list.
src=$out/compile-src
rm -rf "$src"; mkdir -p "$src"
cp -a "$base/src/main/java/." "$src/"
if [ -d "$base/stubs" ]; then
  dup=$(cd "$base/stubs" && find . -type f -exec test -e "$base/src/main/java/{}" \; -print)
  [ -z "$dup" ] || { echo "in both src/main/java and stubs: $dup" >&2; exit 1; }
  cp -a "$base/stubs/." "$src/"
fi
for f in $excludes; do
  [ -e "$src/$f" ] || { echo "exclude list: no such file $f" >&2; exit 1; }
  rm -f "$src/$f"
done
