#!/bin/bash
# Starts the stub API server, then the app under Robolectric (example/com/privilin/sbs/ExampleStart.java),
# which prints the texts on the main screen and saves target/main-screen.png.
cd "$(dirname "$0")"
PORT=${PORT:-8099}
mkdir -p target
python3 stubs/server/server.py "$PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -q -B test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false \
	-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" 2>&1 | grep -v '^\[Robolectric\] WARN\|^INFO\|^Dec\|^[A-Z][a-z][a-z] [0-9]'
