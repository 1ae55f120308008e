/*
 * Orders RunningAppInfo items by getPower from highest to lowest: 5 sorts before 2, and equal
 * powers compare as 0.
 */
package com.drarevan.battery;

import java.util.Comparator;

class MyComparator implements Comparator<RunningAppInfo> {
     
     public int compare(RunningAppInfo object1, RunningAppInfo object2) {
          int flag = 0;
          if(object1.getPower() < object2.getPower()) flag = 1;
          else if(object1.getPower() > object2.getPower()) flag = -1;
          return flag;
     }    
      
}
