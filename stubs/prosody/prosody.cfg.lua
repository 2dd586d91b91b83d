-- Stand-in XMPP server for the app's push messages: Debian's prosody on 127.0.0.1
--
-- The app (xmpp.XmppConnectionManager) connects to XmppConfig.XMPP_HOST:5222 with Smack 3.1.0, requires
-- STARTTLS and logs in by SASL PLAIN as <user id>@127.0.0.1 with the token from /GetToken/GetToken as its
-- password (Smack 3.1.0 checks no certificate by default: root CA, chain and name checks are off, so the
-- self-signed one below does). stub.host.Host.startXmpp() runs `prosody --config <this file> -F` with:
--   NEWHEALTH_XMPP_DIR     a fresh folder under /tmp: data, log, pid file, and the certificate
--                          127.0.0.1.crt/.key for CN=127.0.0.1 that startXmpp makes with openssl at each
--                          start (nothing secret is kept in the repository);
--   NEWHEALTH_XMPP_SECRET  the component secret, made at each start.
-- Accounts: when the stand-in HTTP server (stub.server.PushEndpoints) issues a token it runs
--   prosodyctl --config <this file> register <user id> 127.0.0.1 <token>
-- (same environment), which creates the account or sets its password to the new token.
-- Pushes: PushEndpoints connects as the external component push.127.0.0.1 (XEP-0114, 127.0.0.1:5347) and
-- sends a <message> whose body is the push JSON {alert, id, type} to <user id>@127.0.0.1; a user who is
-- not online gets it from offline storage at login.

local dir = ENV_NEWHEALTH_XMPP_DIR

-- A test run may be root (CI containers); nothing here needs it, but prosody refuses root without this.
run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
component_interfaces = { "127.0.0.1" }
component_ports = { 5347 }

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }

authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = true
allow_registration = false

-- 127.0.0.1.crt and 127.0.0.1.key
certificates = dir

VirtualHost "127.0.0.1"

Component "push.127.0.0.1"
	component_secret = ENV_NEWHEALTH_XMPP_SECRET
