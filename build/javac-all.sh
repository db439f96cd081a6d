#!/usr/bin/env bash
# Compiles the whole first-commit tree (not only the build's list) against the build's class
# path and writes javac's errors to target/javac-all.log; run `mvn -B compile` once before.
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
rm -rf target/javac-all && mkdir -p target/javac-all
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > target/javac-all.files
javac -proc:none -nowarn -encoding UTF-8 --release 11 -Xmaxerrs 100000 -d target/javac-all \
  -cp "target/classes:$(cat target/classpath.txt)" @target/javac-all.files > target/javac-all.log 2>&1
grep -c ' error: ' target/javac-all.log
