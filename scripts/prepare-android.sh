#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, links the
# app's resources with aapt2 into target/resources.ap_ under the ids that src/main/java/.../R.java
# fixes, writes each library's R class, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/dalbelia/moodbar/R.java
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aapt $T/aar $T/generated-sources/aar-r

# 1. AAR classes: runtime ones into target/classes, test-only ones into target/test-classes.
unpack() { # aar, destination classes dir
  local aar=$1 dest=$2 name; name=$(basename "$aar" .aar)
  rm -rf "$T/aar/$name"; mkdir -p "$T/aar/$name"
  unzip -qo "$aar" -d "$T/aar/$name"
  for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  return 0
}
LIBS=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  LIBS+=("$(basename "$aar" .aar)")
done
for aar in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

# 2. Resources: compile each library's res and the app's, link with the app's ids.
OVERLAYS=()
for name in "${LIBS[@]}"; do
  if [ -d "$T/aar/$name/res" ] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
    aapt2 compile --dir "$T/aar/$name/res" -o "$T/aapt/$name.zip"
    OVERLAYS+=(-R "$T/aapt/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
# A style's R field has "_" where its name may have ".": take the name that res/ holds.
grep -rhoE '<style name="[^"]+"' src/main/res | cut -d'"' -f2 > $T/aapt/styles.txt
awk 'NR == FNR { f = $0; gsub(/\./, "_", f); style[f] = $0; next }
     /static final class/ { type = $5 }
     type != "styleable" && /public static int / {
       name = $4; if (type == "style" && name in style) name = style[name]
       printf "com.dalbelia.moodbar:%s/%s = 0x%08x\n", type, name, $6 + 0
     }' $T/aapt/styles.txt $APP_R > $T/aapt/stable-ids.txt
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --stable-ids $T/aapt/stable-ids.txt --output-text-symbols $T/R.txt \
  -A src/main/assets "${OVERLAYS[@]}" -R $T/aapt/app.zip

# 3. Every resource that exists must keep the id R.java gives it.
awk 'NR == FNR { split($0, a, /[:\/ ]+/); n = a[3]; gsub(/\./, "_", n); want[a[2] " " n] = a[5]; next }
     $1 == "int" && $2 != "styleable" {
       k = $2 " " $3; if (k in want && want[k] != $4) { print "id differs: " k " " $4 " (R.java: " want[k] ")"; bad = 1 }
     }
     END { exit bad }' $T/aapt/stable-ids.txt $T/R.txt

# 4. Each library's R class, from its own R.txt with the ids of the link.
for name in "${LIBS[@]}"; do
  dir=$T/aar/$name
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  out=$T/generated-sources/aar-r/${pkg//.//}
  mkdir -p "$out"
  awk -v pkg="$pkg" 'NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); linked[k] = v; next }
    { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); if (k in linked) v = linked[k]
      t = $2; if (!(t in seen)) { seen[t] = 1; types[++n] = t }
      body[t] = body[t] "        public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
      print "}" }' $T/R.txt "$dir/R.txt" > "$out/R.java"
done

# 5. Room's pass (maven-compiler-plugin, execution "room") runs on every build.
rm -rf $T/maven-status/maven-compiler-plugin/compile/room

# 6. Robolectric reads the linked apk and the manifest from here.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalbelia.moodbar
EOF
