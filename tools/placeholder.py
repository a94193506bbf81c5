#!/usr/bin/env python3
"""Writes plain placeholder art: one solid rectangle per drawable name, as a small PNG in
src/main/res/drawable. The colour comes from the name, so different pictures differ; a state
variant (_on, _sel, _press, _active, ...) is a darker shade of its base, and every colour stays
light enough for dark text on it. Usage: tools/placeholder.py NAME[:WxH] ..."""
import hashlib, os, re, struct, sys, zlib

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
STATE = re.compile(r"_(on|sel|selected|press|pressed|active|over|focus|a)(?=_|\d|$)")


def colour(name):
    base = STATE.sub("", name)
    h = hashlib.md5(base.encode()).digest()
    rgb = [160 + h[i] % 80 for i in range(3)]
    if STATE.search(name):
        rgb = [c - 60 for c in rgb]
    return bytes(rgb)


def png(width, height, rgb):
    row = b"\0" + rgb * width
    raw = zlib.compress(row * height)
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", raw) + chunk(b"IEND", b""))


for arg in sys.argv[1:]:
    name, _, size = arg.partition(":")
    w, h = (int(x) for x in (size or "48x48").split("x"))
    folder = os.path.join(root, "src/main/res/drawable")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, name + ".png"), "wb") as f:
        f.write(png(w, h, colour(name)))
