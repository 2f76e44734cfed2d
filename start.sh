#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in server (stubs/server): ./start.sh starts the
# launcher (LoginActivityKt), ./start.sh entry starts the entry-test part's launcher (LoginEntry). It
# leaves a screenshot in target/screen.png and prints the texts on the first screen.
set -euo pipefail
cd "$(dirname "$0")"
log=$(mktemp)
python3 stubs/server/server.py --port 0 > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log"' EXIT
until grep -q "listening on" "$log"; do sleep 0.1; done
url=$(grep -o "http://[0-9.:]*" "$log" | head -n 1)/
mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dlauncher="${1:-}" -Dstep.server="$url"
