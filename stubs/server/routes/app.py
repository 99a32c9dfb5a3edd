"""App start: device registration, category parameters and the version check."""
from api import CATALOG, STATE, route

REGISTERED = {}


@route("/activeuser")
def activeuser(form):
    REGISTERED[form.get("serialno", "")] = form
    return {"code": 0, "registered": len(REGISTERED)}


@route("/navigate", host="api.example")
def navigate_object(form):
    cats = CATALOG["categories"]
    return {"page": {"total": str(len(cats))}, "datalist": cats}


@route("/navigate")
def navigate_array(form):
    return CATALOG["categories"]


@route("/appupgrade")
def appupgrade(form):
    return CATALOG["upgrade"]
