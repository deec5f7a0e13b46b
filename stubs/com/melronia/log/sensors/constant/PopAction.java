// Stand-in for the app's log module (com.melronia.log, not in the repo): pop-up actions.
package com.melronia.log.sensors.constant;

public enum PopAction {
    show, close, cancle, click
}
