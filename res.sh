# Android resources with Debian's aapt1; AAR classes and library R classes into target/classes
set -e
F=/usr/share/android-framework-res/framework-res.apk t=target S= P=
command -v aapt >/dev/null && [ -f $F ] || { apt-get update -q && apt-get install -y aapt android-framework-res; }
mkdir -p $t/r
for f in $t/dependency/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -q $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -path '*/values*' -name '*.xml' |
    xargs -r sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/'
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I $F \
  --extra-packages ${P#:} -J $t/r -F $t/resources.ap_
rm $t/r/net/lanteren/alliancestudent/R.java  # the committed src/main/java/.../R.java is the app's R
javac -nowarn -d $t/classes $(find $t/r -name R.java)
