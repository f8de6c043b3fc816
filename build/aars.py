#!/usr/bin/env python3
"""Puts the AAR dependencies on the class path: Maven leaves them off, and they hold no R classes.

Usage: python3 build/aars.py TARGET_DIR  (reads TARGET_DIR/aars.txt, written by dependency:build-classpath)
Unzips each AAR's classes.jar and libs/*.jar into TARGET_DIR/classes, and writes an R.java for each
AAR's package into TARGET_DIR/generated-sources/aar-r from its R.txt. Ids that R.txt leaves at 0x0
get unique 0x7fTTxxxx values above the app's own types; packages whose R.java is committed are skipped.
"""
import io, os, re, sys, zipfile

COMMITTED = {"androidx.recyclerview", "androidx.coordinatorlayout"}
target = sys.argv[1]
classes, r_dir = os.path.join(target, "classes"), os.path.join(target, "generated-sources", "aar-r")
ids, type_codes, counts = {}, {}, {}


def resource_id(kind, name, value):
    if int(value, 16) != 0:
        return int(value, 16)
    if (kind, name) not in ids:
        code = type_codes.setdefault(kind, 0x20 + len(type_codes))
        counts[kind] = counts.get(kind, 0) + 1
        ids[(kind, name)] = 0x7F000000 | code << 16 | counts[kind]
    return ids[(kind, name)]


def unzip_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class"):
                jar.extract(entry, classes)


def r_java(package, r_txt):
    fields, arrays = {}, {}
    for line in r_txt.splitlines():
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        if parts[0] == "int[]":
            arrays[parts[2]] = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", parts[3])]
        elif parts[1] == "styleable":
            fields.setdefault("styleable", []).append((parts[2], int(parts[3])))
        else:
            fields.setdefault(parts[1], []).append((parts[2], resource_id(parts[1], parts[2], parts[3])))
    # An array's own attributes are 0x0 in R.txt: fill them from its Name_attr index entries.
    for entry, index in fields.get("styleable", []):
        owner = max((a for a in arrays if entry.startswith(a + "_")), key=len, default=None)
        if owner and index < len(arrays[owner]) and arrays[owner][index] == 0:
            arrays[owner][index] = resource_id("attr", entry[len(owner) + 1:], "0x0")
    out = [f"package {package};\n\npublic final class R {{"]
    for kind in sorted(set(fields) | ({"styleable"} if arrays else set())):
        out.append(f"  public static final class {kind} {{")
        for name, values in arrays.items() if kind == "styleable" else ():
            out.append(f"    public static final int[] {name} = {{{', '.join(map(str, values))}}};")
        out += [f"    public static final int {name} = {value};" for name, value in fields.get(kind, [])]
        out.append("  }")
    out.append("}\n")
    folder = os.path.join(r_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(out))


with open(os.path.join(target, "aars.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]
for aar in aars:
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for name in names:
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                unzip_jar(z.read(name))
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        if "R.txt" in names and package not in COMMITTED:
            r_java(package, z.read("R.txt").decode())
