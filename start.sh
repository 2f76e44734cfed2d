#!/usr/bin/env bash
# Starts the app under Robolectric: ./start.sh starts the launcher (LoginActivityKt), ./start.sh entry
# starts the entry-test part's launcher (LoginEntry). It leaves a screenshot in target/screen.png and
# prints the texts on the first screen.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dlauncher="${1:-}"
