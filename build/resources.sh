#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, links src/main/res with every AAR's res/ through Debian's aapt,
# writes R for the app and each library package, generates the Java of the AIDL interfaces, and
# tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
aars="$target/aars"
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$unpacked" "$gen"

extra=""
resargs=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 1 accepts neither <id name=.../>, a format on an android: attr, nor forward @id refs.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
      ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' "$dir/res" | sort -u | sed -E 's#@id/(.*)#    <item type="id" name="\1"/>#' || true)
      mkdir -p "$dir/res/values"
      printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" > "$dir/res/values/zz_forward_ids.xml"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/res/values/zz_forward_ids.xml" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    extra="${extra:+$extra:}$pkg"
  fi
done

# The merged manifest (the app's with its libraries' components) is what Robolectric runs.
python3 "$base/build/merge-manifest.py" "$base/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml" \
  "$unpacked"/*/AndroidManifest.xml

res="$base/src/main/res"
assets="$base/src/main/assets"
assetargs=()
[ -d "$assets" ] && assetargs=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$target/AndroidManifest.xml" -S "$res" "${resargs[@]}" "${assetargs[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# aapt's javadoc makes each R four times its size; javac has no use for it.
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s/^\s*\n//mg' {} +

# android:lStar (API 31) is not in the API 29 framework that aapt links against, so it was dropped
# from ColorStateListItem above; its index names the library's own lStar attribute instead.
grep -rL 'ColorStateListItem_android_lStar' "$gen" | xargs -r grep -l 'int ColorStateListItem_lStar' | xargs -r sed -i -E \
  's#(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)#\1\n        public static final int ColorStateListItem_android_lStar = \3;#' || true

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welvanex.android
PROPS

# BuildConfig, as the Android build would write it, for the two packages whose code reads it.
for pkg in com.welvanex.android com.welvanex.android.iplumcore; do
  dir="$gen/${pkg//.//}"; mkdir -p "$dir"
  cat > "$dir/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String BUILD_TYPE = "debug";
}
JAVA
done

# The binder interfaces in src/main/aidl, generated as the Android build does.
rm -rf "$target/generated-sources/aidl"
grep -rl --include='*.aidl' '^interface ' "$base/src/main/aidl" \
  | xargs aidl --lang=java -I"$base/src/main/aidl" -o "$target/generated-sources/aidl"
