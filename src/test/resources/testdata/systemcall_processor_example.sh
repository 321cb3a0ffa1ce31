#!/bin/sh
# System-call processor of the repository tests: prints the database file it is called for
# (arguments: -c processDatabase -d NAME -v VERSION -f FILE).
echo "processed $8"
