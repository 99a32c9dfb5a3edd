"""Category tab and program search: recommend/navlist lists catalogue programs by type, attri
"categoryId,yearId" ("0" = all) and keyword, newest first (order "0") or hottest first (order "1"),
one page at the item offset "page"."""
from api import PROGRAMS, brief, page, route


@route("/recommend/navlist")
def navlist(form):
    items = PROGRAMS
    if form.get("type"):
        items = [p for p in items if str(p["type"]) == form["type"]]
    cat, _, year = (form.get("attri") or "0,0").partition(",")
    if cat not in ("", "0"):
        items = [p for p in items if str(p["category"]) == cat]
    if year not in ("", "0"):
        items = [p for p in items if str(p["year"]) == year]
    if form.get("keyword"):
        items = [p for p in items if form["keyword"] in p["name"]]
    key = "hot" if form.get("order") == "1" else "date"
    items = sorted(items, key=lambda p: p[key], reverse=True)
    return {"count": len(items), "mySearchResultsList": [brief(p) for p in page(items, form)]}
