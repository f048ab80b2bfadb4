#!/usr/bin/env bash
# Maps the stand-in hosts listed in stubs/hosts to this machine in /etc/hosts, where missing.
cd "$(dirname "$0")"
for h in $(grep -v '^#' hosts | awk 'NF {print $1}'); do
	grep -qE "^127\.0\.0\.1[[:space:]](.*[[:space:]])?$h([[:space:]]|$)" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done
