#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. $1 = ${project.build.directory}
# Needs (Debian): apt-get install -y aapt android-framework-res unzip   (perl, awk: base system)
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")" && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.belsavel.auth CORE=com.begenuin.v3.core   # module R package; core stand-in (stubs/core/res) R package
mkdir -p "$T/android" "$T/classes" "$T/test-classes/com/android/tools"

# 0. explode the AARs copied by maven-dependency-plugin
for scope in main test; do
  for a in "$T"/aar/$scope/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  done
done

# 0b. make AAPT2-era library resources digestible by aapt v1 (Android 10)
find "$T"/aar -path '*/res/values*/*.xml' -print0 | xargs -0 perl -0777 -ne \
  'while(/<macro name="([^"]+)">([^<]*)<\/macro>/g){print "$1\t$2\n"}' > "$T/android/macros.tsv"
find "$T"/aar -path '*/res/*' -name '*.xml' -print0 | M="$T/android/macros.tsv" xargs -0 perl -0777 -pi -e '
  BEGIN { local $/ = "\n"; open F, "<", $ENV{M}; while (<F>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
  s/<macro name="[^"]+">[^<]*<\/macro>//g;                                   # <macro> (aapt2 only)
  for my $i (1..3) { s/\@macro\/([\w.]+)/$m{$1}/g }                                 # inline @macro/x
  s/<id name="([^"]+)"\s*(?:\/>|>[^<]*<\/id>)/<item type="id" name="$1"\/>/g;  # <id/> -> <item type=id/>
  s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1; my %s;          # duplicate attrs in a styleable
     $b =~ s/(\s*<attr name="([^"]+)"[^>]*?(?:\/>|>.*?<\/attr>))/$s{$2}++ ? "" : $1/gse; $b }gse;
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;            # no format on android: attrs
  s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
  s/="\@id\//="\@+id\//g;                                                    # forward @id refs in layouts
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;  # API-31 attr: keeps R.styleable.*_android_lStar
  s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;  # fraction dimens'
# resources only for API 31+ reference framework symbols (lStar, system_neutral1_*) that API-29 framework-res lacks
find "$T"/aar -type d -regex '.*/res/[a-z]+\(-.*\)?-v3[1-9]' -prune -exec rm -rf {} +

# 1. AAR classes onto the class path (main -> target/classes, test-only -> target/test-classes)
for scope in main test; do
  out=$([ $scope = main ] && echo "$T/classes" || echo "$T/test-classes")
  for j in "$T"/aar/$scope/*/classes.jar "$T"/aar/$scope/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done

# 2. aapt: app res + every AAR res -> resources.ap_ + app R.java/R.txt; then a slim R.java per library
#    package holding only that library's symbols (from its R.txt) with the final ids (from the app R.txt)
args=()
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do d="${d%/}"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
done
R="$T/generated-sources/r"; rm -rf "$R"; mkdir -p "$R"
# merged manifest, as Gradle would give the example host: module manifest + example/AndroidManifest.xml's
# <application> (theme, ExampleHostActivity, ui-test-manifest's ComponentActivity); package stays $PKG
M="$T/android/AndroidManifest.xml"
perl -0777 -e 'open F, "<", $ARGV[1]; local $/; my $x = <F>; $x =~ s/<!--.*?-->//gs; my ($app) = $x =~ /(<application\b.*<\/application>)/s or die "no <application> in $ARGV[1]";
  open F, "<", $ARGV[0]; my $m = <F>; $m =~ s/\s*<application\b[^>]*\/>//s; $m =~ s/<\/manifest>/  $app\n<\/manifest>/; print $m' \
  "$B/src/main/AndroidManifest.xml" "$B/example/AndroidManifest.xml" > "$M"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$M" -I "$FW" -S "$B/src/main/res" -S "$B/stubs/core/res" "${args[@]}" \
  -J "$R" --output-text-symbols "$T/android" -F "$T/android/resources.ap_" >"$T/android/aapt.log" 2>&1 \
  || { grep -v '^\s*$' "$T/android/aapt.log" | head -40 >&2; exit 1; }
# the core stand-in's symbols, R.txt-style: file resources by folder/name, values by tag/name
C="$T/android/core"; mkdir -p "$C"; echo "package=\"$CORE\"" > "$C/AndroidManifest.xml"
{ for f in "$B"/stubs/core/res/*/*; do t=$(basename "$(dirname "$f")"); t=${t%%-*}; n=$(basename "$f")
    if [ "$t" = values ]; then perl -ne 'while (/<(string|color|dimen|bool|integer|style|plurals)\b[^>]*\bname="([^"]+)"/g) {
      ($t, $n) = ($1, $2); $n =~ tr/./_/; print "int $t $n\n" }' "$f"; else echo "int $t ${n%%.*}"; fi
  done | sort -u; } > "$C/R.txt"
for d in "$C" "$T"/aar/main/*/ "$T"/aar/test/*/; do d="${d%/}"
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -z "$p" ] || [ "$p" = "$PKG" ] || [ -f "$R/${p//.//}/R.java" ] && continue
  mkdir -p "$R/${p//.//}"
  awk -v pkg="$p" 'FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; next }
    { v = ($2" "$3) in val ? val[$2" "$3] : ($1 == "int" ? "0" : "{}")   # 0 = dropped (v31-only) or stale symbol
      c[$2] = c[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in c) print "  public static final class " t " {\n" c[t] "  }"; print "}" }' \
    "$T/android/R.txt" "$d/R.txt" > "$R/${p//.//}/R.java"
done

# 3. Tell Robolectric where the binary resources are (4.18.1 reads only these three keys)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$M
android_resource_apk=$T/android/resources.ap_
android_custom_package=$PKG
P
