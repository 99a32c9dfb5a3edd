"""Program detail page: intro, related programs, related people and the episode list."""
from api import CATALOG, PROGRAMS, brief, program, route


def _program(form):
    return program(form.get("program_id")) or {}


@route("/recommend/binfolist", host="api.example")
def binfolist(form):
    p = _program(form)
    keys = ("img_url", "name", "director", "main_performer", "actor", "introduction", "year",
            "now_num", "is_all")
    return {k: p[k] for k in keys if k in p}


@route("/recommend/prelated", host="api.example")
def prelated(form):
    p = _program(form)
    same = [q for q in PROGRAMS if q is not p and q["type"] == p.get("type")]
    related = [brief(q) for q in same if q["category"] == p.get("category")][:6]
    latest = sorted(same, key=lambda q: q["date"], reverse=True)[:6]
    return [{"category": "相关节目", "contents": related},
            {"category": "最近更新", "contents": [brief(q) for q in latest]}]


@route("/plotrelated/selectperson", host="api.example")
def selectperson(form):
    ids = _program(form).get("stars", [])
    stars = [{k: s[k] for k in ("star_id", "name", "tx_pic", "bg_pic")}
             for i in ids for s in CATALOG["stars"] if s["star_id"] == i]
    return {"category": "剧情人物", "starBasicInfos": stars}


@route("/recommend/proglist", host="api.broadcast.example")
def proglist(form):
    """Episodes as ProgramInfo: url, name, porder, and the year in update."""
    p = _program(form)
    if not p:
        return []
    url = "http://media.example/video/%s/%d.mp4"
    base = {"program_id": p["program_id"], "drama_id": p["drama_id"], "type": p["type"]}
    if "episodes" in p:
        return [dict(base, porder=n, name="第%d集" % n, update=p["year"], url=url % (p["program_id"], n))
                for n in range(1, p["episodes"] + 1)]
    items = []
    for year in sorted(p.get("issues", {}), reverse=True):
        for k in range(1, p["issues"][year] + 1):
            n = len(items) + 1
            items.append(dict(base, porder=n, name="%s年第%d期" % (year, k), update=year,
                              url=url % (p["program_id"], n)))
    return items
