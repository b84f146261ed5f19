#!/bin/sh
# Shell support of the Linux system utility service: keeps the environment of the running
# installer and answers the service's calls on it, one at a time. A call is the method name on
# one line, the number of arguments on the next and then one argument a line. The answer is one
# line: "=" followed by the value, or "!" when there is none.

gu_is_name() {
    case "$1" in
        '' | [0-9]* | *[!A-Za-z0-9_]*) return 1 ;;
    esac
}

echo ready
while IFS= read -r gu_method && IFS= read -r gu_count; do
    set --
    while [ "$gu_count" -gt 0 ] && IFS= read -r gu_arg; do
        set -- "$@" "$gu_arg"
        gu_count=$((gu_count - 1))
    done
    if ! gu_is_name "$1"; then
        echo '!'
        continue
    fi
    case "$gu_method" in
        getEnvironmentVariable)
            eval "gu_set=\${$1+x}"
            if [ -n "$gu_set" ]; then
                eval "printf '=%s\n' \"\$$1\""
            else
                echo '!'
            fi
            ;;
        setEnvironmentVariable)
            eval "$1=\$2; export $1"
            echo '!'
            ;;
        deleteEnvironmentVariable)
            unset "$1"
            echo '!'
            ;;
        *)
            echo '!'
            ;;
    esac
done
