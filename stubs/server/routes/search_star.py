"""Search suggestions, the star list, a star's details, programs and related stars."""
from api import CATALOG, PROGRAMS, brief, route

STARS = CATALOG["stars"]
CARD = ("star_id", "name", "tx_pic", "bg_pic")


def card(s):
    return {k: s[k] for k in CARD}


def star(form):
    return next((s for s in STARS if str(s["star_id"]) == form.get("star_id")), None)


def programs_of(star_id):
    return [p for p in PROGRAMS if star_id in p.get("stars", [])]


@route("/recommend/hotkey")
def hotkey(form):
    newest = sorted(PROGRAMS, key=lambda p: p["date"], reverse=True)[:6]
    return {"hotkey": CATALOG["hotkeys"],
            "resentUpdate": [dict(brief(p), drama_id=str(p["drama_id"]), type=str(p["type"]))
                             for p in newest]}


@route("/starlist")
def starlist(form):
    return [card(s) for s in STARS]


@route("/starlist/starDetail")
def star_detail(form):
    return star(form) or {}


@route("/plotrelated/pagerelate")
def star_programs(form):
    s = star(form)
    return [brief(p) for p in programs_of(s["star_id"])] if s else []


@route("/plotrelated/starrelate")
def star_related(form):
    s = star(form)
    if s is None:
        return []
    ids = {i for p in programs_of(s["star_id"]) for i in p["stars"]} - {s["star_id"]}
    return [card(t) for t in STARS if t["star_id"] in ids]
