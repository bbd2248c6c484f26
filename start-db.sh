#!/usr/bin/env bash
# Starts the MariaDB that quadevel uses: 127.0.0.1:3306, table names case-insensitive,
# with the account that src/main/webapp/initialization.xml names (it may create databases).
# Data lives in $QUADEVEL_DB_DIR (default /tmp/quadevel-db); a running server is reused.
set -e
dir=${QUADEVEL_DB_DIR:-/tmp/quadevel-db}
sock=$dir/mariadb.sock
root() { mariadb -uroot --socket="$sock" "$@"; }
if ! root -e 'select 1' >/dev/null 2>&1; then
  if [ ! -d "$dir/mysql" ]; then
    mkdir -p "$dir"
    mariadb-install-db --datadir="$dir" --user=root --auth-root-authentication-method=normal >"$dir/install.log"
  fi
  nohup mariadbd --datadir="$dir" --user=root --socket="$sock" --port=3306 --bind-address=127.0.0.1 \
    --lower-case-table-names=1 >"$dir/server.log" 2>&1 &
  for i in $(seq 60); do root -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
for host in localhost 127.0.0.1; do
  root -e "CREATE USER IF NOT EXISTS 'quadevel'@'$host' IDENTIFIED BY 'quadevel'; GRANT ALL ON *.* TO 'quadevel'@'$host';"
done
echo "MariaDB ready on 127.0.0.1:3306"
