"""Notes tab: the variety (type 0) and TV (type 1) notes, five a page from startNumber (1-based)."""
from api import data, route

NOTES = data("notes.json")
PER_PAGE = 5


@route("/recommend/pdnotelist")
def pdnotelist(form):
    kind = form.get("type", "0")
    start = max(int(form.get("startNumber") or 1), 1) - 1
    return [{"index_type": kind, "contents": NOTES.get(kind, [])[start:start + PER_PAGE]}]
