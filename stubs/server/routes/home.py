"""Home tab: focus carousel, day's updates, recommended categories and the start-page ad."""
from api import CATALOG, PROGRAMS, brief, data, route

NAVLIST = "http://api.media.example/recommend/navlist"


def by(key, kind=None):
    items = [p for p in PROGRAMS if kind is None or p["type"] == kind]
    return sorted(items, key=lambda p: p[key], reverse=True)


@route("/recommend/focus")
def focus(form):
    return [brief(p) for p in by("hot")[:5]]


@route("/recommend/dayup")
def dayup(form):
    # The app puts the first three into the teleplay list and the rest into the variety list.
    return [brief(p) for p in by("date", 1)[:3] + by("date", 2)[:3]]


@route("/recommend/index")
def index(form):
    cats = {c["id"]: c["name"] for c in CATALOG["categories"]}
    out = [{"title": "热播" + cats[str(t)], "index_type": str(t), "more_contents_url": NAVLIST,
            "contents": [brief(p) for p in by("hot", t)[:8]]} for t in (1, 2)]
    planned = data("home.json")["planned"] + [brief(p) for p in by("date")[:2]]
    out.append({"title": "精彩策划", "index_type": "3", "more_contents_url": "", "contents": planned})
    return out


@route("/recommend/startpage")
def startpage(form):
    return [brief(p) for p in by("date")[:1]]
