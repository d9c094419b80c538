#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after dependency:build-classpath
# wrote target/aars.txt (every AAR of the build, in Maven's resolution order).
# 1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them;
# 2. runs aapt v1 over src/main/res + every AAR's res/ -> target/resources.ap_ and R.java
#    for com.norlario and for every AAR package that has resources;
# 3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail
T=$1; BASE=$2; APP_PKG=$3
MANIFEST=$BASE/src/main/AndroidManifest.xml
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then   # fresh machine: Debian's aapt v1 (Android 10) + framework-res
  [ "$(id -u)" = 0 ] || { echo "aar.sh: run: apt-get install aapt android-framework-res" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
rm -rf "$T/assets"; mkdir -p "$T/assets"   # the app's assets and every AAR's, packed by aapt -A
res=(-S "$BASE/src/main/res"); pkgs=()
for aar in $(tr ':' '\n' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  if [ -d "$d/res" ]; then
    # Android 10's framework-res has nothing newer than API 29: drop resources qualified -v30 and up
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    # aapt v1 can't read aapt2-only syntax: <id name=".."/>, and android: attrs re-declared with a format
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 rejects @id/x that is defined (@+id/x) further down: make every id reference a definition
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # aapt2 <macro>s (material >= 1.7): inline them
    if grep -q '<macro ' "$d/res/values/values.xml" 2>/dev/null; then perl -e '
      local $/; my $r = shift; my $vf = "$r/values/values.xml"; my %m;
      open F, $vf; my $v = <F>; close F;
      $m{$1} = $2 while $v =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g;
      $v =~ s/^\s*<macro [^\n]*\n//mg; open F, ">$vf"; print F $v; close F;
      for my $f (split /\n/, `find $r -name "*.xml"`) { open F, $f; my $t = <F>; close F;
        1 while $t =~ s/\@macro\/([\w.]+)/$m{$1}/g; open F, ">$f"; print F $t; close F }' "$d/res"; fi
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # src/main/java/androidx/cardview/R.java is the project's own R for cardview: generate no second one
    [ "$p" = androidx.cardview ] || pkgs+=("$p")
  fi
done
# attrs newer than Android 10 that AndroidX values refer to, at their real (API 35) ids, in a stub "android" package
mkdir -p "$T/fwstub/res/values"
echo '<manifest package="android"/>' > "$T/fwstub/AndroidManifest.xml"
cat > "$T/fwstub/res/values/public.xml" <<X
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M "$T/fwstub/AndroidManifest.xml" -S "$T/fwstub/res" -F "$T/fwstub.apk"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/assets/"
assets=(-A "$T/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res[@]}" "${assets[@]}" \
  -I $FW -I "$T/fwstub.apk" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
