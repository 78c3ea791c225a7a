#!/usr/bin/env bash
# Starts the app under Robolectric: ./start.sh [Activity], MainActivity by default (README).
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=host.AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-MainActivity}"
