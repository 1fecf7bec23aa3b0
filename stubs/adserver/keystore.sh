#!/bin/bash
# Makes target/adserver.jks if it is missing: the stand-in ad server's TLS key (alias adserver,
# password changeit, a SAN for every TLS host name), also the trust store of the runs that call it.
set -e
cd "$(dirname "$0")/../.."
keystore=target/adserver.jks
[ -f "$keystore" ] && exit 0
mkdir -p target
keytool=keytool
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool="$JAVA_HOME/bin/keytool"
"$keytool" -genkeypair -keystore "$keystore" -storepass changeit -keypass changeit -alias adserver \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=adserver stand-in" \
    -ext "SAN=dns:api.adsdk.example,dns:nr.task-config.example,dns:www.crashlog.example,dns:localhost,ip:127.0.0.1"
