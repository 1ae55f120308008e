/*
 * Collects shared constants: activity request codes, menu item ids offset from Menu.FIRST, timing
 * and ratio values for dragging, editing and page switching, and enums that name modes,
 * containers, item kinds, transitions and states. Everything is static. Most fields are final, but
 * VERSION and the DEBUG_ flags are plain statics that can be changed while the app runs.
 */
package com.drarevan.battery;

import android.view.Menu;

public final class ConstVal {
    
    public static final String ALLAPPBUTTON_PACKAGENAME = "com.drarevan.allapp";

    public static final int APPWIDGET_HOST_ID = 256;

    /**
     * These values match REQUEST_PICK_SHORTCUT (2) and REQUEST_DIAL_SETTING (3), so they cannot
     * appear as case labels in the same switch as those codes.
     */
    public static final int AddAppToPageFromAllAppWindow = 2;
    public static final int AddAppToPageFromAllAppWindowScrollPage = 3;

    public static final String EXTRA_CUSTOM_WIDGET = "custom_widget";

    /**
     * The REQUEST_ codes use every value from 0 to 13 exactly once, though they are listed out of
     * order, so a new code needs a value outside that range to stay distinct.
     */
    public static final int REQUEST_PICK_APPWIDGET = 0;
    public static final int REQUEST_PICK_SHORTCUT = 2;
    public static final int REQUEST_DIAL_SETTING = 3;
    public static final int REQUEST_SMS_SETTING = 4;
    public static final int REQUEST_CREATE_FOLDER = 5;
    public static final int REQUEST_PICK_FILE = 6; // file chooser
    public static final int REQUEST_LOCAL_FOLDER = 7;
    public static final int REQUEST_QUICK_POST_SETTING = 8;
    public static final int REQUEST_GMAIL_LABEL = 9;
    public static final int REQUEST_INSTANTE_MESSAGER = 10;
    public static final int REQUEST_CHANGE_THEME = 12;
    public static final int REQUEST_BIND_APPWIDGET = 13;
    public static final int REQUEST_ADD_APPS = 11;
    public static final int REQUEST_CREATE_APPWIDGET = 1;
    /**
     * This field is not final, so it is not a compile-time constant and can be reassigned at
     * runtime.
     */
    public static String VERSION = "1.18";

    /**
     * Menu.FIRST is 1, so these ids run from 2 to 6.
     */
    public static final int MENU_SCREEN_EDIT = Menu.FIRST + 1;
    public static final int MENU_WALLPAPER_SETTINGS = Menu.FIRST + 2;
    public static final int MENU_SETTINGS = Menu.FIRST + 3;
    public static final int MENU_PREFS = Menu.FIRST + 4;
    public static final int MENU_ALLAPP = Menu.FIRST + 5;

    public static final int TIME_EDITABLE_TO_DND = 300;
    public static final int TIME_EDITABLE_TO_DND_MESSAGE_VALUE = 1;
    public static final int ITEM_TRANSITION_DURATION = 350;
    public static final int ITEM_EDITABLE_ANIMATION_DURATION = 400;

    public static final int SwitchPageMessageValue = 1;
    public static final float SwitchPagePaddingArea = 0.05f;
    public static final int SwitchPageTimeInterval = 1500;

    public static final float MOVE_WHOLE_PAGE_RATIO = 1.0f;

    /**
     * This value is the same as REQUEST_SMS_SETTING (4), so the two cannot be case labels in one
     * switch.
     */
    public final static int RequestCheckNewVersion = 4;

    public enum AppDrawerLayoutType {
	GRID_LAYOUT, LIST_LAYOUT_ALPHABET, LIST_LAYOUT_MODIFY_TIME
    }

    public enum OperatingModeType {
	HOMESCREEN, ALLAPP, WIDGET, HOMESCREEN_EDIT, PAGE_PREVIEW
    }

    public enum LayoutType {
	HOMESCREEN, ALLAPP, WIDGET, FOLDER
    }

    /**
     * These flags are not final, so checks on them stay in the compiled code and can be switched
     * on at runtime.
     */
    public static boolean DEBUG_STATEMACHINE = false;
    public static boolean DEBUG_DRAG = false;
    public static boolean DEBUG_FOLDER = false;
    public static boolean DEBUG_EVENT = false;
    public static boolean DEBUG_PAGESWITCHER = false;
    public static boolean DEBUG_LAYOUT = false;
    public static boolean DEBUG_EDIT_MODE = false;

    public enum DragObjectRelativePosition {
	NONE, LEFT, MIDDLE, RIGHT
    }

    public enum ItemsContainerType {
	LAUNCHER_PAGE, DOCK, ALL_APP_PAGE, FOLDER_VIEW, NONE
    }

    public enum ItemType {
	LAUNCHER_BUTTON, FOLDER_BUTTON, WIDGET, SHORTCUT
    }

    public enum TriangleDirection {
	UP, DOWN
    }

    public enum TopComponentType {
	HOMESCREEN, ALLAPP, FOLDER, PAGE_PREVIEW
    }

    public enum SwitchPageIntent {
	LEFT, RIGHT, MOVE, NONE
    }

    public enum NetworkState {
	NET_NOT_CONNECT, NET_WIFI_CONNECT, NET_GPRS_CONNECT
    }

    public enum UpdateCheckingState {
	CHECK_CHECKING, CHECK_SUCCESS, CHECK_NO_VERSION_FIND, CHECK_ERROR
    }

    public enum FolderStatus {
	BEGIN_OPEN, END_OPEN, BEGIN_CLOSE, END_CLOSE
    }

    public enum RemoveInfoType {
	UNINSTALL, MOVETOLEFT, MOVETORIGHT
    }

    public enum ThumbUseage {
	PAGE_PREV_USE, ALLAPP_MENU_USE
    }

    public enum FolderType {
	DEFAULT, NOVA, GO
    }

    public enum DragActionType {
	DRAG_ACTION_MOVE, DRAG_ACTION_COPY, DRAG_ACTION_NEW, DRAG_ACTION_PAGE_PREVIEW

    }

    /**
     * There are fifteen transition styles. Inserting a constant shifts the ordinal() of every
     * constant after it, which matters wherever ordinals are stored or compared.
     */
    public enum SwitcherType {
	DEFAULT, CUBE_INSIDE, CUBE_OUTSIDE, WINDMILL_2D, WINDMILL_3D, FADE_OUT, FLIPPY, BUTTON_ROTATE, BUTTON_ROW, BUTTON_COLUMN, BUTTON_SHUTTER, SQUEEZE, ANTI_SQUEEZE, FLY_AWAY, CURL_AND_ROLL
    }

    public enum SearchType {
	NORMAL_SEARCH, VOICE_SEARCH

    }
}
