# Stand-in for a Belgian eID card in a reader (a device): a card in vsmartcard's virtual PC/SC reader (vpcd) that
# answers with the eID ATR, so that the client's EIDConnector finds a card; its contents are read from the folder
# card that -Deid.card.folder names (see README). Needs pcscd and vsmartcard-vpcd running on this machine.
import socket, struct
ATR = bytes.fromhex("3B9813400AA503010101AD1311")
s = socket.create_connection(("127.0.0.1", 35963))
def recv(n):
    b = b""
    while len(b) < n:
        c = s.recv(n - len(b))
        if not c: raise SystemExit
        b += c
    return b
while True:
    (n,) = struct.unpack(">H", recv(2))
    msg = recv(n)
    if n == 1:
        if msg[0] == 4:
            s.sendall(struct.pack(">H", len(ATR)) + ATR)
        continue
    s.sendall(struct.pack(">H", 2) + bytes.fromhex("6D00"))
