"""Shared parts of the stub API server: the route table, the catalogue and per-device state."""
import json
import os

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
# Per-device state, keyed by the form field sn: collections, history and feedback.
STATE = {}


def route(path, host=None):
    """Registers a handler for a path; host narrows it to one of the names the app calls."""
    def wrap(fn):
        ROUTES[(host, path)] = fn
        return fn
    return wrap


def data(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


CATALOG = data("catalog.json")
PROGRAMS = CATALOG["programs"]


def program(program_id):
    for p in PROGRAMS:
        if str(p["program_id"]) == str(program_id):
            return p
    return None


def brief(p):
    """The ProgramInfo fields that the lists read."""
    keys = ("program_id", "drama_id", "type", "name", "img_url", "image_url", "update",
            "introduction", "decide", "states_name", "linke_url")
    return {k: p[k] for k in keys if k in p}


def device(form):
    return STATE.setdefault(form.get("sn", ""), {"fav": [], "history": [], "feedback": []})


def page(items, form, start_key="page", size_key="pagenum", default_size=24):
    """Slices a list by the offset and size that the request sends."""
    start = int(form.get(start_key) or 0)
    size = int(form.get(size_key) or default_size)
    return items[start:start + size]
