#!/usr/bin/env bash
# The start command: starts the backend replacement, then the app in Robolectric from the manifest's
# launcher activity (StartActivity) through the splash; prints the screen it reached, and saves
# target/start-screen.png where native graphics work (Linux x86_64).
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY; [ "$(uname -s)-$(uname -m)" = Linux-x86_64 ] && mode=NATIVE
exec mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
