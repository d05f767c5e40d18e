package app.jewellery

/** Element type of JewelleryAssets.items and selectedItems. */
class JewelleryItem
