"""Mine tab: the ad, and each device's collections, viewing history and feedback."""
from api import brief, data, device, program, route

ADS = data("mine.json")["adlist"]


@route("/recommend/adlist")
def adlist(form):
    return ADS


def entry(form):
    """The ProgramInfo of the program a save names, from the catalogue and the form."""
    p = dict(brief(program(form.get("program_id")) or {}))
    for k in ("program_id", "drama_id", "type", "porder"):
        if form.get(k, "").isdigit():
            p[k] = int(form[k])
    if form.get("history_name"):
        p["history_name"] = form["history_name"]
    p.setdefault("name", form.get("history_name", ""))
    return p


def put(items, p):
    items[:] = [p] + [i for i in items if str(i["program_id"]) != str(p["program_id"])]
    return {"code": 0}


def drop(items, ids):
    ids = set(str(ids or "").split(","))
    items[:] = [i for i in items if str(i["program_id"]) not in ids]
    return {"code": 0}


@route("/usercollect/save")
def collect_save(form):
    return put(device(form)["fav"], entry(form))


@route("/usercollect/cancel")
def collect_cancel(form):
    return drop(device(form)["fav"], form.get("program_id"))


@route("/usercollect/myFav")
def my_fav(form):
    return device(form)["fav"]


@route("/viewhistory/save")
def history_save(form):
    return put(device(form)["history"], entry(form))


@route("/viewhistory/delete")
def history_delete(form):
    return drop(device(form)["history"], form.get("program_id"))


@route("/viewhistory/myHistory")
def my_history(form):
    return device(form)["history"]


@route("/feedback/save")
def feedback_save(form):
    if not form.get("content", "").strip():
        return {"code": 1, "msg": "content is empty"}
    device(form)["feedback"].append({"content": form["content"], "contact": form.get("contact", "")})
    return {"code": 0}
