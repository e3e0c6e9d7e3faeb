#!/usr/bin/env bash
# WildFly with the three deployments, prepared by "mvn package" in server/target.
#   run    start in the foreground (what a user starts)
#   start  start in the background and wait until the deployments are done (integration tests)
#   stop   stop the background server
# The server runs from its bin directory, so that AGSBean finds ../server/wintell1/config/AGS.server.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
home="$(ls -d "$here"/target/wildfly-*/ | head -n 1)"
home="${home%/}"
cd "$home/bin"
case "${1:-run}" in
run)
	exec ./standalone.sh -c standalone-full.xml -b 127.0.0.1 ;;
start)
	rm -f ../standalone/deployments/*.failed ../standalone/deployments/*.deployed
	nohup ./standalone.sh -c standalone-full.xml -b 127.0.0.1 > "$here/target/wildfly.out" 2>&1 &
	echo $! > "$here/target/wildfly.pid"
	for i in $(seq 1 300); do
		n=$(ls ../standalone/deployments/ | grep -cE '\.(deployed|failed)$' || true)
		[ "$n" -ge 3 ] && break
		sleep 1
	done
	ls ../standalone/deployments/ ;;
stop)
	./jboss-cli.sh --connect --command=shutdown || true
	pid="$(cat "$here/target/wildfly.pid" 2>/dev/null || true)"
	for i in $(seq 1 30); do
		[ -n "$pid" ] && kill -0 "$pid" 2>/dev/null || break
		sleep 1
	done ;;
esac
