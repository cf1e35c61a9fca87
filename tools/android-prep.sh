#!/usr/bin/env bash
# android-prep.sh <basedir> <builddir>, run by Maven in generate-sources: unzips the AARs' classes
# into target/classes (test-only AARs into target/test-classes), runs one aapt over the app's and
# the AARs' res/ (R.java for the app and a stub R per library package, resources and assets in
# target/android/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$1" && pwd); out=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
work=$out/android; gen=$out/generated-sources/r; apk=$work/resources.ap_
cfg=$out/test-classes/com/android/tools/test_config.properties

split() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
mapfile -t main_aars < <(split "$work/aar-main.txt")
mapfile -t all_aars  < <(split "$work/aar-all.txt")

rm -rf "$work/aar" "$work/assets" "$gen"; mkdir -p "$work/aar" "$work/assets" "$gen" "$out/classes" "$out/test-classes"

is_main() { local a; for a in "${main_aars[@]}"; do [[ $a == "$1" ]] && return 0; done; return 1; }

res_args=(-S "$base/src/main/res"); pkgs=(); i=0
for aar in "${all_aars[@]}"; do
  i=$((i+1)); d=$work/aar/$(printf %03d $i)-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if is_main "$aar"; then dest=$out/classes; else dest=$out/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [[ -f $j ]] && unzip -qo "$j" -d "$dest"
  done
  is_main "$aar" || continue
  if [[ -d $d/res ]]; then
    # what aapt 1 rejects in resources built by aapt2
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [[ -n $pkg && ( -s $d/R.txt || ( ! -e $d/R.txt && -d $d/res ) ) && ! -f $base/src/main/java/${pkg//.//}/R.java ]]; then
    pkgs+=("$pkg")
  fi
done

for ((k=${#all_aars[@]}; k>=1; k--)); do
  for a in "$work"/aar/$(printf %03d $k)-*/assets; do [[ -d $a ]] && cp -r "$a/." "$work/assets/"; done
done
cp -r "$base/src/main/assets/." "$work/assets/"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
"$AAPT" package -f -m --auto-add-overlay -M "$manifest" -I "$FRAMEWORK" "${res_args[@]}" \
  -A "$work/assets" -J "$gen" -F "$apk"

# library R classes whose inner classes extend the app's, so their ids resolve to the app's
app_r=$gen/${app_pkg//.//}/R.java
types=$(sed -n 's/^    public static final class \([a-z_]*\) {$/\1/p' "$app_r")
sed -i 's/^    public static final class \([a-z_]*\) {$/    public static class \1 {/' "$app_r"
for p in $(printf '%s\n' "${pkgs[@]}" | grep -vxF "$app_pkg" | sort -u); do
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"; echo "    private R() {}"
    for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t { private $t() {} }"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

mkdir -p "$(dirname "$cfg")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$manifest" "$apk" > "$cfg"
