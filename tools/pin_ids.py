#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines is pinned to
the id that R.java gives it, and every view id named in a layout is declared, so that aapt's
resource table and the committed R.java agree. Run by the build before aapt.

R.java gives anim the type id 0x01, which Debian's aapt keeps for attr ("First type is not attr!").
So anim is pinned to the free type id 0x0e, and `pin_ids.py --fix-apk APK` then swaps 0x0e and
0x01 (aapt's empty placeholder type) in the packaged resources.arsc: their type chunks and their
names in the type string pool. No layout
may refer to an @anim resource, as those references would keep the 0x0e id."""
import os, re, struct, sys, zipfile

ANIM, SLOT = 0x01, 0x0e


def fix_apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    out = []
    for info, data in items:
        if info.filename == "resources.arsc":
            data = bytearray(data)
            pos = struct.unpack_from("<H", data, 2)[0]
            while pos < len(data):
                ctype, hsize, size = struct.unpack_from("<HHI", data, pos)
                if ctype == 0x0200:
                    type_strings = pos + struct.unpack_from("<I", data, pos + 268)[0]
                    offsets = type_strings + struct.unpack_from("<H", data, type_strings + 2)[0]
                    a, b = (offsets + 4 * (ANIM - 1), offsets + 4 * (SLOT - 1))
                    data[a:a + 4], data[b:b + 4] = data[b:b + 4], data[a:a + 4]
                    child = pos + hsize
                    while child < pos + size:
                        ctype2, _, size2 = struct.unpack_from("<HHI", data, child)
                        if ctype2 in (0x0201, 0x0202) and data[child + 8] in (ANIM, SLOT):
                            data[child + 8] = ANIM + SLOT - data[child + 8]
                        child += size2
                pos += size
            data = bytes(data)
        out.append((info, data))
    with zipfile.ZipFile(path, "w") as z:
        for info, data in out:
            z.writestr(info, data, zipfile.ZIP_STORED if info.filename == "resources.arsc" else info.compress_type)


if len(sys.argv) > 2 and sys.argv[1] == "--fix-apk":
    fix_apk(sys.argv[2])
    sys.exit(0)

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/teldetix/mobileapp/R.java")).read()

ids = {}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    for name, value in re.findall(r"int (\w+) = (\d+);", block.group(2)):
        ids[(block.group(1), name)] = int(value)

defined, view_ids = set(), set()
value_tags = {"string": "string", "string-array": "array", "integer-array": "array", "array": "array",
              "color": "color", "dimen": "dimen", "style": "style", "integer": "integer", "bool": "bool"}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        if kind == "values":
            if name == "public.xml":
                continue
            text = open(path, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?)/?>", text):
                m = re.search(r'name="([^"]+)"', attrs)
                if not m:
                    continue
                if tag == "item" and 'type="id"' in attrs:
                    view_ids.add(m.group(1))
                elif tag in value_tags:
                    defined.add((value_tags[tag], m.group(1).replace(".", "_")))
        else:
            defined.add((kind, name.split(".")[0]))
            if name.endswith(".xml"):
                view_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by tools/pin_ids.py: pins each resource to its id in R.java. -->", "<resources>"]
for name in sorted(view_ids):
    lines.append(f'    <item type="id" name="{name}"/>')
for kind, name in sorted(defined | {("id", n) for n in view_ids}):
    if (kind, name) in ids:
        rid = ids[(kind, name)]
        if kind == "anim":
            rid = (rid & 0xff00ffff) | (SLOT << 16)
        lines.append(f'    <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    else:
        sys.stderr.write(f"pin_ids: {kind}/{name} is not in R.java\n")
lines.append("</resources>")
os.makedirs(os.path.join(res, "values"), exist_ok=True)
out = os.path.join(res, "values", "public.xml")
text = "\n".join(lines) + "\n"
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
