package com.jalrira.router;

public final class R {
    private R() { }
}
