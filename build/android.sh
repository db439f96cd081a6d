#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path and
# makes R from the app's resources and the AARs' resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=()
for scope in compile runtime provided test; do
  for f in "$T/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    case "$(basename "$f")" in
      # built on the old support library: rewritten onto AndroidX first
      album-*|mediascanner-*|refresh-layout-kernel-*)
        java -cp "$T/jetifier/*" build/Jetify.java "$f" "$T/jetified.aar"
        f="$T/jetified.aar" ;;
    esac
    unzip -qo "$f" -d "$d"
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt (v1) does not read three aapt2 habits
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
      RES+=(-S "$d/res")
    fi
  done
done
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA
# area-pdf: the PDF preview's viewer (assets/pdfjs/web/viewer.html) loads ../build/pdf.js and its
# worker; they come from the npm registry's pdfjs-dist at build time, into target/ (not into git)
PDFJS_VERSION=3.11.174
PDFJS_DIR="$T/npm/pdfjs-dist-$PDFJS_VERSION"
if [ ! -f "$PDFJS_DIR/package/build/pdf.worker.min.js" ]; then
  mkdir -p "$PDFJS_DIR"
  (cd "$PDFJS_DIR" && npm pack "pdfjs-dist@$PDFJS_VERSION" --silent >/dev/null \
    && tar xzf "pdfjs-dist-$PDFJS_VERSION.tgz" package/build/pdf.min.js package/build/pdf.worker.min.js package/LICENSE \
    && rm -f "pdfjs-dist-$PDFJS_VERSION.tgz") || { echo "android.sh: npm pack pdfjs-dist@$PDFJS_VERSION failed" >&2; exit 1; }
fi
rm -rf "$T/assets"; mkdir -p "$T/assets/pdfjs/build"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
cp "$PDFJS_DIR/package/build/pdf.min.js" "$T/assets/pdfjs/build/pdf.js"
cp "$PDFJS_DIR/package/build/pdf.worker.min.js" "$T/assets/pdfjs/build/pdf.worker.js"
cp "$PDFJS_DIR/package/LICENSE" "$T/assets/pdfjs/LICENSE"
ASSETS=(-A "$T/assets")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# each AAR package gets its R from the app's R, with the fields its R.txt lists
python3 build/library_r.py "$T/generated-sources/r/cn/zalmevex/ocr/scanner/R.java" "$T/aar" "$T/generated-sources/r"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.zalmevex.ocr.scanner
PROPS
