#!/bin/bash
# Makes the stand-in server's TLS key pair (stub-server.jks) and the app's truststore
# (stub-trust.jks) in the given build folder, once. Nothing made here is committed.
set -e
dir=${1:-target}
mkdir -p "$dir"
[ -f "$dir/stub-trust.jks" ] && exit 0
hosts=$(grep -v '^#' "$(dirname "$0")/hosts" | awk '{print "dns:" $2}' | paste -sd,)
rm -f "$dir/stub-server.jks" "$dir/stub.cer"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storepass changeit \
  -keypass changeit -dname "CN=www.seaway-lines.example" -ext "SAN=$hosts" \
  -keystore "$dir/stub-server.jks" -storetype JKS -noprompt
keytool -exportcert -alias stub -storepass changeit -keystore "$dir/stub-server.jks" -file "$dir/stub.cer"
keytool -importcert -alias stub -storepass changeit -keystore "$dir/stub-trust.jks" \
  -storetype JKS -file "$dir/stub.cer" -noprompt
