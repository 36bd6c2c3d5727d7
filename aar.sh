# Unpacks the AARs copied to target/aar and has aapt make R and the resource apk.
set -e
cd target
mkdir -p classes test-classes r
res= pkgs=
for a in $(find aar -name '*.aar'); do
  d=${a%.aar}
  unzip -qo $a -d $d
  case $a in */androidx/test/*) out=test-classes ;; *) out=classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $out -x 'META-INF/*'; done
  case $a in */androidx/core/core/*|*/coordinatorlayout-1*) ;; *) [ ! -d $d/res ] || res="$res -S $d/res" ;; esac
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages ${pkgs#:} -J r -F app.ap_
