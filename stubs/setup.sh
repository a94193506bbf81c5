#!/bin/bash
# Makes, in the given build folder, the hosts file that points the app's host names at the
# stand-in server's address (127.0.0.1 unless another loopback address is given), and once the
# server's TLS key pair (stub-server.jks) and the app's truststore (stub-trust.jks). Nothing made
# here is committed.
set -e
dir=${1:-target}
address=${2:-127.0.0.1}
mkdir -p "$dir"
sed "s/^127\.0\.0\.1 /$address /" "$(dirname "$0")/hosts" > "$dir/hosts"
[ -f "$dir/stub-trust.jks" ] && exit 0
hosts=$(grep -v '^#' "$(dirname "$0")/hosts" | awk '{print "dns:" $2}' | paste -sd,)
rm -f "$dir/stub-server.jks" "$dir/stub.cer"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storepass changeit \
  -keypass changeit -dname "CN=www.seaway-lines.example" -ext "SAN=$hosts" \
  -keystore "$dir/stub-server.jks" -storetype JKS -noprompt
keytool -exportcert -alias stub -storepass changeit -keystore "$dir/stub-server.jks" -file "$dir/stub.cer"
keytool -importcert -alias stub -storepass changeit -keystore "$dir/stub-trust.jks" \
  -storetype JKS -file "$dir/stub.cer" -noprompt
