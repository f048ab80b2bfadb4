package net.bradavo.show;

import java.util.Comparator;

import net.bradavo.show.model.AdItem;

class WeightComparator implements Comparator<AdItem>
{
  final EScoreWall scoreWall;

  WeightComparator(EScoreWall paramEScoreWall)
  {
    this.scoreWall = paramEScoreWall;
  }

  // Higher weight sorts first
  public int compareWeight(AdItem paramAdsMOGOOffer1, AdItem paramAdsMOGOOffer2) {
    if (paramAdsMOGOOffer1.status < paramAdsMOGOOffer2.status)
      return 1;
    if (paramAdsMOGOOffer1.status > paramAdsMOGOOffer2.status) {
      return -1;
    }
    return 0;
  }

  @Override
  public int compare(AdItem paramAdsMOGOOffer1,AdItem paramAdsMOGOOffer2)
  {
    return compareWeight(paramAdsMOGOOffer1, paramAdsMOGOOffer2);
  }
}
