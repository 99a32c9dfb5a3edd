#!/usr/bin/env python3
"""Stand-in for the app's HTTP API (api.example, api.media.example, update.example and
api.broadcast.example). The app reaches it as an HTTP proxy, so every request carries the
host it was meant for. Answers are computed from the request and the data files in data/;
pictures are plain solid PNGs made from their path. Usage: server.py [port]"""
import importlib
import json
import os
import struct
import sys
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import api  # noqa: E402

for name in sorted(os.listdir(os.path.join(api.HERE, "routes"))):
    if name.endswith(".py"):
        importlib.import_module("routes." + name[:-3])


def png(seed, w=120, h=160):
    """One solid rectangle whose colour comes from the picture's path."""
    c = zlib.crc32(seed.encode())
    rgb = bytes(((c >> 16) & 0x7f | 0x40, (c >> 8) & 0x7f | 0x40, c & 0x7f | 0x40))
    raw = (b"\0" + rgb * w) * h

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def target(self):
        url = urllib.parse.urlsplit(self.path)
        host = url.hostname or (self.headers.get("Host") or "").split(":")[0]
        return host, url.path, urllib.parse.parse_qs(url.query)

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        host, path, _ = self.target()
        if path.endswith(".png") or path.endswith(".jpg"):
            return self.send(200, png(path), "image/png")
        if path.endswith(".apk"):
            with open(os.path.join(api.HERE, "data", "sbsplayer.apk"), "rb") as f:
                return self.send(200, f.read(), "application/vnd.android.package-archive")
        self.send(404, b"not found", "text/plain")

    def do_POST(self):
        host, path, _ = self.target()
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8")
        form = {k: v[-1] for k, v in urllib.parse.parse_qs(raw, keep_blank_values=True).items()}
        fn = api.ROUTES.get((host, path)) or api.ROUTES.get((None, path))
        if fn is None:
            return self.send(404, b"not found", "text/plain")
        answer = fn(form)
        self.send(200, json.dumps(answer, ensure_ascii=False).encode("utf-8"),
                  "application/json; charset=utf-8")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub API server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
