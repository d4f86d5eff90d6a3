#!/usr/bin/env bash
# Starts the app in its host: the server replacement on a free loopback port, then the launcher
# (AppLauncher) under Robolectric with the JVM's HTTP proxy pointing at it. Screenshots go to target/.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java stubs/server/Server.java "$port" stubs/server/data.json > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 100); do grep -q listening target/server.log 2>/dev/null && break; sleep 0.2; done
mvn -B -ntp -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" "$@"
